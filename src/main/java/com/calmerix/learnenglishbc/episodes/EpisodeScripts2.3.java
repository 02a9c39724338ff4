package com.calmerix.learnenglishbc.episodes;

// Episode script data stored as JSON strings: audio URL, quiz, title, timed script lines and id.
public final class EpisodeScripts2 {

    /**
     * Each constant holds one JSON object made of concatenated literals, so every inner quote is
     * escaped and every piece but the last ends with a comma. The "script" object maps numeric
     * strings to lines in the form "Speaker:text". Its keys are in no particular order, and JSON
     * object order is not guaranteed to survive parsing anyway. A reader that needs the lines in
     * sequence has to sort the keys as numbers, not as strings. Compared as strings, "90000" sorts
     * after "311000" because '9' > '3'. Compared as numbers, 90000 comes first.
     */
    public static final String EPISODE_2_SCRIPT =
        "{\"audio_url\":\"http://bigcity.learnenglishapps.com/mp3/BCSW4-2.mp3\"," +
        "\"quiz\":\"\"," +
        "\"title\":\"Series 4 Episode 2\"," +
        "\"script\":{" +
        "\"156000\":\"Fadi:They've got different ideas about the wedding.\"," +
        "\"190000\":\"Johnny:Well done Olivia.\"," +
        "\"90000\":\"Harry:Er, yeah...\"," +
        "\"174000\":\"Fadi:Yeah, dead right!\"," +
        "\"265000\":\"Fadi:Eh? I don't understand.\"," +
        "\"214000\":\"Johnny:Oh yeah?\"," +
        "\"40000\":\"Sarah:The food was great - I've never eaten Brazilian food before - it was lovely.\"," +
        "\"30000\":\"Harry:Blimey, that was quite a night last night...\"," +
        "\"256000\":\"Johnny:Of course it was!\"," +
        "\"197000\":\"Olivia:Erm not right now. I have to run off.\"," +
        "\"165000\":\"Harry:No. Not yet.\"," +
        "\"146000\":\"Olivia:So what are you boys all talking about?\"," +
        "\"63000\":\"Sarah:Full of food.\"," +
        "\"311000\":\"Johnny:You need a good business manager! Like me! I know how to make money!\"," +
        "\"205000\":\"Fadi:Oh yes?\"," +
        "\"62000\":\"Magda:Stuffed?\"," +
        "\"130000\":\"Johnny:Will you get married in church?\"," +
        "\"272000\":\"Fadi:Erm, well, no, we didn't pay\"," +
        "\"238000\":\"Fadi:To be perfectly honest, I couldn't care less!\"," +
        "\"221000\":\"All:Bye!\"," +
        "\"279000\":\"Harry:And because we'd spent most of the day helping you decorate the place so it was ready for the opening...\"," +
        "\"120000\":\"Harry:Bindyu's family want a really big traditional wedding. I'm not sure I want that. I just want to keep it really small, close family, a few friends.\"," +
        "\"329000\":\"Carlos:I certainly hope so...now I'll just have to wait and see!\"," +
        "\"244000\":\"Fadi:Phew...Hey Carlos! The man of the moment! Congratulations!\"," +
        "\"302000\":\"Carlos:Zero. Nothing. Not only that - I lost a lot of money!\"," +
        "\"263000\":\"Carlos:Yeah - that's the problem!\"," +
        "\"96000\":\"Harry:I think I'll stick around for a bit. See you later. \"," +
        "\"194000\":\"Fadi:So, Olivia, can I get you a drink?\"," +
        "\"109000\":\"Johnny:Your wedding!\"," +
        "\"60000\":\"Harry:Oh yeah. I'm still stuffed.\"," +
        "\"144000\":\"Fadi:Not at all. Come and join us.\"," +
        "\"267000\":\"Carlos:Well - did you notice that nobody actually paid for anything?!\"," +
        "\"216000\":\"Olivia:Yes. Really. Anyhow, I have to go. Bye all!\"," +
        "\"176000\":\"Olivia:Oh don't be ridiculous! Harry, Bindyu is your fiancee, your future wife! You have to talk about these things!\"," +
        "\"76000\":\"Magda:A what?\"," +
        "\"83000\":\"Bindyu:Yes it does! What's wrong with that? Like our wedding will be perfect, won't it Harry?\"," +
        "\"167000\":\"Olivia:Why not?\"," +
        "\"257000\":\"Fadi:What's up? The restaurant was packed last night!\"," +
        "\"67000\":\"Bindyu:I thought the rice was a little overcooked, actually.\"," +
        "\"276000\":\"Johnny:...but that's because we're your friends, isn't it?\"," +
        "\"191000\":\"Fadi:She's always right.\"," +
        "\"206000\":\"Olivia:I'm meeting someone. \"," +
        "\"240000\":\"Johnny:I don't believe you!\"," +
        "\"316000\":\"Harry:Yeah yeah yeah.\"," +
        "\"92000\":\"Bindyu:Anyway, I have to go now, busy busy. I'll see you all later!\"," +
        "\"207000\":\"Johnny:Someone\"," +
        "\"158000\":\"Harry:Well, Bindyu's family have...\"," +
        "\"58000\":\"Tony:So it was a success, then?\"," +
        "\"139000\":\"All:Hello Olivia!\"," +
        "\"173000\":\"Johnny:That's girls for you!\"," +
        "\"73000\":\"Bindyu:I can't help it if I'm a perfectionist!\"," +
        "\"107000\":\"Harry:The what?\"," +
        "\"141000\":\"Olivia:Hi there everyone! Mind if I sit down?\"," +
        "\"299000\":\"Johnny:But your opening night's profit?\"," +
        "\"148000\":\"Johnny:Harry's got some doubts about the wedding.\"," +
        "\"249000\":\"Johnny:Congratulations on the great success!\"," +
        "\"231000\":\"Fadi:He's not a boyfriend. He's just a friend. She said so.\"," +
        "\"203000\":\"Olivia:Erm, well, yes, actually...\"," +
        "\"65000\":\"Fadi:Mmmm...delicious food.\"," +
        "\"254000\":\"Carlos:Was it?\"," +
        "\"103000\":\"Johnny:So, are you all ready for the big event?\"," +
        "\"46000\":\"Johnny:It was pretty good. Better than English food...but not as good as Chinese food, really.\"," +
        "\"71000\":\"Harry:Oh come on Bindyu - stop criticising!\"," +
        "\"55000\":\"Johnny:Not when it comes to my food, no!\"," +
        "\"260000\":\"Harry:Everyone was stuffing themselves!\"," +
        "\"36000\":\"Johnny:I didn't see Carlos all night, he was so busy.\"," +
        "\"296000\":\"Fadi:It was - everyone loved it!\"," +
        "\"227000\":\"Johnny:What do you think about that then Fadi? Olivia's got a boyfriend!\"," +
        "\"110000\":\"Harry:Oh, of course...well...to tell you the truth....there are a few problems... \"," +
        "\"200000\":\"Fadi:Oh yeah? Are you going anywhere special?\"," +
        "\"161000\":\"Olivia:Hmmm. I see. Have you told her what you think?\"," +
        "\"193000\":\"Olivia:Not always...\"," +
        "\"78000\":\"Harry:She's a perfectionist. Everything has to be perfect all the time...\"," +
        "\"236000\":\"Johnny:And you believe her?\"," +
        "\"251000\":\"Harry:Yeah, it was a brilliant night.\"," +
        "\"318000\":\"Johnny:Listen - look on the bright side! It's all good publicity - those people will come back and spend loads of money and tell all their friends and then they'll come too!\"," +
        "\"168000\":\"Harry:You know what she's like. She always thinks she's right...\"," +
        "\"152000\":\"Harry:No, not at all. I really want to marry her, but...\"," +
        "\"151000\":\"Olivia:Having second thoughts?\"," +
        "\"117000\":\"Fadi:Oh no. What kind of problems?\"," +
        "\"52000\":\"Sarah:You'll never change will you, Johnny?\"," +
        "\"284000\":\"Carlos:Of course, of course, I don't mind that - I didn't expect you lot to pay. The problem is that nobody did! I thought giving out free food would be a good idea!\"," +
        "\"308000\":\"Fadi:Oh no.\"," +
        "\"208000\":\"Olivia:Yeah. A guy who comes into my shop. He's just a friend...\"," +
        "\"132000\":\"Harry:No. I'm not religious, me. Just the local registry office.\"," +
        "\"184000\":\"Harry:Yeah. I guess you're right. I'll sit down and have a proper talk with her about it.\"," +
        "\"33000\":\"Fadi:Fantastic - Carlos' new restaurant was packed.\"" +
        "}," +
        "\"id\":38" +
        "}";

    /**
     * The fields here come in a different order from EPISODE_2_SCRIPT: title and script come
     * before audio_url, id and quiz. Code that reads this must look fields up by name, because the
     * position of a field carries no meaning. The id is 39, which follows 38 in EPISODE_2_SCRIPT.
     */
    public static final String EPISODE_3_SCRIPT =
        "{" +
        "\"title\":\"Series 4 Episode 3\"," +
        "\"script\":{" +
        "\"174000\":\"Carlos:That's the name...\"," +
        "\"315000\":\"Harry:Yeah...we do....\"," +
        "\"108000\":\"Tony:Then why are you always in my coffee shop then?\"," +
        "\"91000\":\"Sarah:It's a long day.\"," +
        "\"123000\":\"Carlos:Yes, yes I am actually. It's great being my own boss.\"," +
        "\"266000\":\"Carlos:You might have some inside information.\"," +
        "\"247000\":\"Carlos:I don't even know that!\"," +
        "\"57000\":\"Carlos:Busy. I'm always busy.\"," +
        "\"175000\":\"Olivia:They were saying it was really good...\"," +
        "\"298000\":\"Bindyu:And I'm really busy at the moment...\"," +
        "\"305000\":\"Bindyu:But I'll see what I can do.\"," +
        "\"82000\":\"Carlos:Not until two o'clock in the morning - and it's like that nearly every night.\"," +
        "\"31000\":\"Carlos:I'm so tired.\"," +
        "\"220000\":\"All:Hello Harry! Hi Bindyu!\"," +
        "\"137000\":\"Olivia:Hey Carlos! I'm glad you're here - I've got something to tell you.\"," +
        "\"171000\":\"Olivia:Yeah - 'Rodizio' right?\"," +
        "\"89000\":\"Carlos:Around lunchtime.\"," +
        "\"244000\":\"Bindyu:Which newspaper do they write for?\"," +
        "\"179000\":\"Olivia:And then one said he had a friend who's a restaurant critic...\"," +
        "\"302000\":\"Bindyu:The wedding.\"," +
        "\"38000\":\"Carlos:I'll need a really strong coffee to help me wake up please Tony.\"," +
        "\"153000\":\"Johnny:No...but you do 'overhear' lots of things...!\"," +
        "\"111000\":\"Johnny:Well, it's important to take a break as well. Work hard, play hard! That's me!\"," +
        "\"202000\":\"Carlos:Wow!\"," +
        "\"143000\":\"Olivia:There were two customers in my shop yesterday - I overheard them talking.\"," +
        "\"134000\":\"Olivia:Hello everyone!\"," +
        "\"76000\":\"Johnny:I'm not surprised!\"," +
        "\"286000\":\"Bindyu:Well, I could, but to be honest I don't do that much journalism anymore...a few things for the local paper, that's all...\"," +
        "\"225000\":\"Harry:What's that mate?\"," +
        "\"50000\":\"Tony:Hmmm. \"," +
        "\"157000\":\"Olivia:I'm just interested in people, that's all...\"," +
        "\"191000\":\"Johnny:Sounds like a great job to me!\"," +
        "\"258000\":\"Bindyu:Yes, that's right. I am.\"," +
        "\"240000\":\"Carlos:Don't know.\"," +
        "\"92000\":\"Johnny:Yes, but you have to work hard if you want to be a millionaire.\"," +
        "\"207000\":\"Carlos:So do I. It's really important. These people are really influential - if they write a bad review, it can be terrible.\"," +
        "\"106000\":\"Johnny:I work really hard.\"," +
        "\"248000\":\"Bindyu:If it's The Times it's really important...\"," +
        "\"148000\":\"Johnny:Overheard? I bet you were listening to them\"," +
        "\"121000\":\"Sarah:But are you enjoying it?\"," +
        "\"231000\":\"Bindyu:That's good.\"," +
        "\"264000\":\"Bindyu:Sure. What is it?\"," +
        "\"303000\":\"Sarah:How could we forget?\"," +
        "\"255000\":\"Johnny:Bindyu - you're a journalist, aren't you?\"," +
        "\"97000\":\"Sarah:Are you a millionaire yet Johnny?\"," +
        "\"203000\":\"Sarah:That's great news Carlos - I hope you get a good review!\"," +
        "\"129000\":\"Sarah:That's important. As long as you enjoy what you do.\"," +
        "\"273000\":\"Carlos:All you professional connections. Do you think you could ask some of your other journalist friends if they know who the critic is? And when they're coming? Which newspaper they write for? That kind of thing...\"," +
        "\"80000\":\"Sarah:What time did you finish last night?\"," +
        "\"239000\":\"Bindyu:Man or woman?\"," +
        "\"310000\":\"Bindyu:Anyway, about the wedding, me and Harry need to have a talk about a few things..\"," +
        "\"46000\":\"Carlos:Very funny. I used to work here, remember?\"," +
        "\"87000\":\"Johnny:What time do you start work?\"," +
        "\"55000\":\"Johnny:Hi guys! How's it going?\"," +
        "\"170000\":\"Sarah:What a coincidence.\"," +
        "\"260000\":\"Carlos:Of course - I'd forgotten. Could you do me a favour?\"," +
        "\"135000\":\"All:Hi Olivia!\"," +
        "\"178000\":\"Carlos.:Great.\"," +
        "\"301000\":\"Carlos:Of course..\"," +
        "\"227000\":\"Olivia:An important restaurant critic is going to write a review of his restaurant!\"," +
        "\"196000\":\"Olivia:Anyway, he said he would tell his friend to come to your restaurant and write a review!\"," +
        "\"61000\":\"Johnny:I know exactly what you mean, mate. So the restaurant's going well?\"," +
        "\"142000\":\"Carlos:What's that?\"," +
        "\"161000\":\"Olivia:Well, as I was saying, there were two customers in my shop, and they were talking about your restaurant...\"," +
        "\"43000\":\"Tony:Is it a shock, having a real job?\"," +
        "\"193000\":\"Sarah:Yeah - I'd love to do that!\"," +
        "\"233000\":\"Harry:Yeah, great. Who's the person? \"," +
        "\"236000\":\"Carlos:That's the problem. I have no idea.\"," +
        "\"78000\":\"Carlos:But it's very tiring. \"," +
        "\"269000\":\"Bindyu:Inside information? What do you mean\"," +
        "\"251000\":\"Harry:But even if it's only the local newspaper, that's important too...\"," +
        "\"168000\":\"Carlos:Really? Are you sure?\"," +
        "\"100000\":\"Johnny:Erm, not yet...no...but I will be soon!\"," +
        "\"218000\":\"Harry/Bindyu:Hello all!\"," +
        "\"151000\":\"Olivia:Are you saying I'm nosy?\"," +
        "\"183000\":\"Johnny:A restaurant critic?\"," +
        "\"243000\":\"Carlos:Don't know.\"," +
        "\"52000\":\"Carlos/Sarah/Tony:Hi Johnny!\"," +
        "\"308000\":\"Carlos:Thanks!\"," +
        "\"223000\":\"Johnny:Carlos is just telling us his good news...\"," +
        "\"242000\":\"Harry:When are they coming?\"," +
        "\"118000\":\"Carlos:It'll be a long time before I'm a millionaire.\"," +
        "\"34000\":\"Sarah:Poor you. You're working so hard at that restaurant.\"," +
        "\"184000\":\"Olivia:Yeah, you know - one of those people who goes and eats in restaurants then writes about them in a newspaper.\"," +
        "\"66000\":\"Carlos:Not bad. After the first night when I gave away all the food free! Now I make people pay - so there aren't as many!\"" +
        "}," +
        "\"audio_url\":\"http://bigcity.learnenglishapps.com/mp3/BCSW4-3.mp3\"," +
        "\"id\":39," +
        "\"quiz\":\"\"" +
        "}";

    /**
     * The audio_url here points to a different host from the two constants above, so code must use
     * each episode's own URL rather than build one from a shared prefix. The script object opens
     * on the same literal piece as the title line, and the closing "}" of the script is on the
     * same piece as the id. That is why the final piece has no separate closing brace.
     */
    public static final String EPISODE_4_SCRIPT =
        "{\"audio_url\":\"http://bb545ea38eac4ab4ed7b-d5770ffdd579eb31eaa89faeffc55fe7.r71.cf1.rackcdn.com/BCSW-s04-e04.mp3\"," +
        "\"quiz\":\"\"," +
        "\"title\":\"Series 4 Episode 4\"," +
        "\"script\":{\"75000\":\"Carlos:So two men come in to the restaurant, and they're both wearing suits..\"," +
        "\"315000\":\"Bindyu:Yes - two weddings. We're going to have a big traditional ceremony with my family, and then another ceremony - and a party - with all our friends! That's you lot!\"," +
        "\"275000\":\"Carlos:Yeah...\"," +
        "\"91000\":\"Fadi:So you thought he was a critic?\"," +
        "\"209000\":\"Carlos:Your date...the girl you said you were going out with tonight...\"," +
        "\"265000\":\"Olivia:What was that Fadi?\"," +
        "\"266000\":\"Fadi:Oh, nothing...\"," +
        "\"215000\":\"Carlos:No one?\"," +
        "\"57000\":\"Fadi:Only two? That's not much good.\"," +
        "\"114000\":\"Carlos:It turns out they were just having a business meeting, not writing a review of my restaurant after all...\"," +
        "\"230000\":\"Carlos:Think what?\"," +
        "\"180000\":\"Olivia:Yeah. Right.\"," +
        "\"130000\":\"Fadi:Carlos thought he had that restaurant reviewer in...\"," +
        "\"238000\":\"Fadi:Well, you see, I...I...\"," +
        "\"53000\":\"Carlos:I only had two customers in the restaurant last night.\"," +
        "\"171000\":\"Olivia:You don't sound it.\"," +
        "\"312000\":\"Tony:One is quite enough for most people.\"," +
        "\"328000\":\"Fadi:That sounds like a good idea!\"," +
        "\"172000\":\"Fadi:Really I am. I mean, I've got a date of my own this evening.\"," +
        "\"253000\":\"Harry/Bindyu:Hi!\"," +
        "\"101000\":\"Carlos:And then when they'd finished their meal, I said, 'So - when is the review coming out?'\"," +
        "\"244000\":\"Fadi:Oh! Here they come!\"," +
        "\"263000\":\"Fadi:And stick your nose into other people's business!\"," +
        "\"194000\":\"Carlos:Oh...that wedding - it's all they ever talk about these days...\"," +
        "\"202000\":\"Carlos:So who's your date then Fadi? Who's the lucky girl tonight?\"," +
        "\"335000\":\"Olivia:And best of all - it gives me an excuse to buy two new dresses!\"," +
        "\"128000\":\"Olivia:Hello boys. What's up with you two?\"," +
        "\"109000\":\"Carlos:And the man said, 'What review? I don't know what you're talking about!?\"," +
        "\"134000\":\"Carlos:No. Not great - it turned out he wasn't a reviewer at all...\"," +
        "\"250000\":\"Fadi:So I see!\"," +
        "\"216000\":\"Fadi:Yeah. No one. I haven't got a date tonight. I haven't got a girlfriend.\"," +
        "\"176000\":\"Olivia:Have you?\"," +
        "\"286000\":\"Fadi:Which was?\"," +
        "\"166000\":\"Fadi:Great. Good for you. I'm really pleased for you. Honestly.\"," +
        "\"291000\":\"Fadi:Yeah...\"," +
        "\"150000\":\"Carlos:I hope so. \"," +
        "\"50000\":\"Carlos:Hi Fadi.\"," +
        "\"276000\":\"Bindyu:It turns out Harry wasn't really keen on that...\"," +
        "\"32000\":\"Carlos:Morning Tony.\"," +
        "\"292000\":\"Carlos:And so?\"," +
        "\"258000\":\"Olivia:Oh yes I have! If there's one thing I can do well, it's solve other people's problems!\"," +
        "\"68000\":\"Fadi:Why?\"," +
        "\"331000\":\"Harry:I can't believe I didn't think of it!\"," +
        "\"207000\":\"Fadi:Eh?\"," +
        "\"248000\":\"Olivia:Hi all! I'm back again!\"," +
        "\"633000\":\"Carlos:Of course! So I gave them extra special treatment - a free dessert and everything...\"," +
        "\"139000\":\"Olivia:Or dear. Never mind.\"," +
        "\"73000\":\"Fadi:Yeah, I remember...\"," +
        "\"107000\":\"Fadi:And?\"," +
        "\"299000\":\"Olivia:Was it?\"," +
        "\"182000\":\"Fadi:She's 'just a friend' though....\"," +
        "\"121000\":\"Fadi:Oh dear...Never mind.\"," +
        "\"231000\":\"Fadi:I don't know. That I'm, like, a loser or something...\"," +
        "\"39000\":\"Carlos:I'm not a typical Brazilian!\"," +
        "\"199000\":\"Olivia:Bye!\"," +
        "\"212000\":\"Fadi:Oh...erm...no one...\"," +
        "\"113000\":\"Fadi:Oh no.\"," +
        "\"163000\":\"Olivia:Exactly. And he's a really nice guy, actually.\"," +
        "\"80000\":\"Carlos:Yeah - they look really serious, really professional...\"," +
        "\"254000\":\"Fadi:So have you solved their problems, Olivia!\"," +
        "\"49000\":\"Fadi:Hi Carlos!\"," +
        "\"222000\":\"Carlos:So why did you tell Olivia you had a date?\"," +
        "\"64000\":\"Carlos:That's just it - I thought he was...\"," +
        "\"46000\":\"Carlos:Thanks Tony.\"," +
        "\"155000\":\"Olivia:It wasn't a date! I just went out with a friend, that's all...\"," +
        "\"310000\":\"Olivia:Two weddings!\"," +
        "\"270000\":\"Bindyu:Well, you know my family want to have a big traditional Indian wedding...\"," +
        "\"187000\":\"Olivia:Fine. Great. Good for you. Well, I've got to go and meet Harry and Bindyu - have a chat about their wedding...\"," +
        "\"36000\":\"Tony:I thought Brazilians were supposed to be always happy...\"," +
        "\"246000\":\"Carlos:What?\"," +
        "\"280000\":\"Harry:I just wanted to do something quiet, small, just a few friends...\"," +
        "\"296000\":\"Bindyu:Actually, I think it was my idea...\"," +
        "\"145000\":\"Olivia:Well, you've only just opened. I'm sure business will get better.\"," +
        "\"61000\":\"Bindyu:I think so, well, whatever...here's the decision: we're going to do both!\"," +
        "\"177000\":\"Fadi:Oh yeah - you know me - lots of girls!\"," +
        "\"126000\":\"Fadi/Carlos:Hi Olivia!\"," +
        "\"226000\":\"Fadi:I don't know. I just don't want her to think...\"," +
        "\"287000\":\"Olivia:Talk to each other!! Always important!\"," +
        "\"42000\":\"Tony:Here - drink this. It should cheer you up.\"," +
        "\"200000\":\"Fadi/Carlos:Bye!\"," +
        "\"142000\":\"Carlos:And he was one of only two customers last night...\"," +
        "\"79000\":\"Fadi:Suits?\"," +
        "\"161000\":\"Fadi:Just a friend, huh?\"," +
        "\"236000\":\"Carlos:Why do you worry what she thinks?\"," +
        "\"251000\":\"Carlos:And Harry and Bindyu...hi there!\"," +
        "\"268000\":\"Carlos:So what's the solution?\"," +
        "\"84000\":\"Fadi:I see.\"," +
        "\"100000\":\"Fadi:Great.\"," +
        "\"151000\":\"Fadi:So, Olivia, how was your date the other night?\"," +
        "\"59000\":\"Carlos:I know...\"," +
        "\"133000\":\"Olivia:Great!\"," +
        "\"52000\":\"Fadi:What's up?\"," +
        "\"284000\":\"Olivia:I made them do something very important!\"," +
        "\"308000\":\"Carlos:Both?\"," +
        "\"34000\":\"Tony:Cheer up. \"," +
        "\"69000\":\"Carlos:Well, I knew a critic was coming, and he was going to write a review...\"," +
        "\"85000\":\"Carlos:And they look at the menu for ages, and one of them takes out a notebook and starts writing things...\"," +
        "\"242000\":\"Carlos:You what?\"," +
        "\"293000\":\"Olivia:Well I came up with a perfect suggestion...\"," +
        "\"309000\":\"Fadi:How do you mean?\"," +
        "\"333000\":\"Fadi:I can.\"" +
        "},\"id\":41}";
}
